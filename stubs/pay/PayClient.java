package pay;

/**
 * Stand-in for the WeChat Pay and Alipay services behind PayActivity (billing, not rebuilt): every payment
 * answers unpaid, as a user who cancels. Only tests set {@link #paid}; no app code does.
 */
public class PayClient {

	public static boolean paid = false;

	/**
	 * Pays the batch through WeChat Pay (payment "1") or Alipay ("2"): "OK" when paid, else why not.
	 */
	public static String pay(String payment, String batch_no) {
		if (paid) {
			return "OK";
		}
		return ("1".equals(payment) ? "微信支付" : "支付宝") + "已取消：" + batch_no;
	}
}
