package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ActionBroadcastReceiver implements ActionHandler
{
    @Override
    public final void handle(Context context, Intent intent)
    {
        String action = intent.getStringExtra("action");
        if (action != null)
        {
            ActionHandler handler = ActionHandlerRegistry.getHandler(action);
            if (handler != null)
            {
                handler.handle(context, intent);
            }
        }
    }
}
