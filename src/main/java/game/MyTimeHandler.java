package game;

/**
 * Callback fired once when a side's main time and byoyomi both reach zero.
 */
public interface MyTimeHandler {

	/**
	 * 
	 * 设置查看时间是否为0后的处理， 设计时采用接口处理机制来实现。
	 */
	public void timeZeroHandler();

}
