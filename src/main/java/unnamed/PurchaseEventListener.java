/*
 * Narrows the Amazon in-app purchasing listener by giving its purchase, purchase-update and
 * user-data callbacks empty default bodies. Implementers then need to supply only onResult, which
 * takes a set, a string and two result callbacks.
 */
package unnamed;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public interface PurchaseEventListener extends PurchasingListener {
  @Override
  default void onPurchaseResponse(PurchaseResponse purchaseResponse) {
  }

  @Override
  default void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
  }

  @Override
  default void onUserDataResponse(UserDataResponse userDataResponse) {
  }

  void onResult(Set set, String str, PurchaseResultCallback2 purchaseResultCallback2, PurchaseResultCallback2 purchaseResultCallback22);
}
