/*
 * Scheduled task of type 0, constructed with a fixed 30000L, that calls PushController.login when
 * it expires.
 */
package unnamed;

final class HeartbeatTimer extends ScheduledTask
{
	HeartbeatTimer(PushClient client, long timeout)
	{
		super(30000L);
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	protected final void onExpire()
	{
		PushController.getInstance();
		PushController.login();
	}
}
