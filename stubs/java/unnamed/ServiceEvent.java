// Stand-in for the Getui SDK's task base (not served by any registry): the state and steps that its task
// processor drives.
package unnamed;

public abstract class ServiceEvent {
	public int groupId;
	public boolean failed;
	public Exception error;
	public boolean cancelled;
	public boolean finished;
	public boolean discarded;
	public int status;

	public void prepare() {
	}

	public boolean isAsync() {
		return false;
	}

	public abstract void execute() throws Exception;

	public void afterExecute() {
		finished = true;
	}

	public void onError() {
	}

	public void cleanUp() {
	}

	public void onSuccess() {
	}
}
