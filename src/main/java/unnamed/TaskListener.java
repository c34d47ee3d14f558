package unnamed;

/**
 * 下载监听接口
 */
public interface TaskListener {
	/**
	 * 返回下载监听的唯一标识
	 */
	public String getTag();
	
	/**
	 * 处理下载任务
	 * @param taskInfo 下载信息
	 */
	public void handleTask(TaskInfo taskInfo);
}
