package contract;

/**
 * The VIP purchase screen's presenter (VipPresenter) as its view knows it.
 */
public interface IVipPresenter {
}
