/*
 * Product that exposes its identifier and its product details.
 */
package unnamed;

public interface PurchasableProduct {
    ProductType getProductDetails();

    String getProductId();
}
