package unnamed;

//后台运行服务操作指令
public enum ServiceCommand {
	START_SERVICE,    //开始运行
	STOP_SERVICE,     //停止运行
	IS_STARTED,       //是否已启运
	SET_SILENTTIME    //设置静默时间段
}
