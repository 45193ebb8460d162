// Stand-in for the offer-wall (dianjin) service: its accounts as an unpaid user sees them.
package standin;

/**
 * 未付费账户：余额 0，扣款返回 6002（余额不足），奖励被拒绝（4001）。
 */
public class UnpaidLedger implements Ledger {
	@Override
	public float balance() {
		return 0f;
	}

	@Override
	public int spend(float amount) {
		return 6002;
	}

	@Override
	public int reportInstall(int appId) {
		return 0;
	}

	@Override
	public int earn(int appId) {
		return 4001;
	}
}
