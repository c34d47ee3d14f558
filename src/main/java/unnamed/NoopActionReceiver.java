package unnamed;

import android.content.Context;
import android.content.Intent;

public final class NoopActionReceiver implements ActionHandler
{
    @Override
    public final void handle(Context context, Intent intent)
    {
    }
}
