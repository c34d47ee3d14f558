// Stand-in for the Getui SDK's stop task (not served by any registry): ends the server session while push is
// turned off.
package unnamed;

final class StopTask implements PeriodicTask {
	@Override
	public void run() {
		if (!AppConfig.pushEnabled && PushCore.getInstance().commandSender != null) {
			PushCommand command = new PushCommand();
			command.state = SessionState.stop;
			PushCore.getInstance().commandSender.send(command);
		}
	}

	@Override
	public void setLastTime(long time) {
	}

	@Override
	public boolean isDue() {
		return true;
	}
}
