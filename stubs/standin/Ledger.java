// Stand-in for the offer-wall (dianjin) service: the money side of its accounts.
package standin;

/**
 * 积分账户：余额、扣款、安装上报、奖励。
 * The stand-in server answers through one Ledger; the default is {@link UnpaidLedger}.
 */
public interface Ledger {
	/** 当前余额 */
	float balance();

	/** 扣款：0 成功，6002 余额不足（或其他 600x 错误码） */
	int spend(float amount);

	/** 安装上报：0 第一次安装，3000 不是第一次安装 */
	int reportInstall(int appId);

	/** 激活奖励：0 奖励成功，否则失败码（4000 已奖励，4001 失败，4004 已下架） */
	int earn(int appId);
}
