package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.data.model.Product;
import com.zensavo.mod.user.data.remote.DCPUserInterface;
import com.zensavo.mod.user.data.remote.callbacks.GenericCallback;
import com.zensavo.mod.user.data.remote.callbacks.GenericResponseCallback;

import retrofit2.http.Body;

/**
 * This class gives access to all DCP api concerning products management.
 *
 * @hide
 */
public final class ProductApi {
    private final DCPUserInterface mDcpUserInterface;
    private String mSourceSystem;

    public ProductApi(final DCPUserInterface dcpUserInterface, final String sourceSystem) {
        mDcpUserInterface = dcpUserInterface;
        mSourceSystem = sourceSystem;
    }

    /**
     * Set the source system.
     *
     * @param pSourceSystem new source system to set.
     */
    public void setSourceSystem(String pSourceSystem) {
        mSourceSystem = pSourceSystem;
    }

    /**
     * Create a Product with a serialNumber.
     *
     * @param functionalId  The first UNIQUE information concerning the user
     * @param product       bean injected into the response body
     * @param gsdcpCallback Callback to run after method / awaiting result.
     */
    public void createProduct(final String functionalId, @Body Product product, final GSDCPCallback<Product> gsdcpCallback) {
        mDcpUserInterface.createProduct(mSourceSystem, functionalId, product).enqueue(new GenericCallback<>(gsdcpCallback));
    }

    /**
     * Update a Product with a new serialNumber.
     *
     * @param functionalId  The first UNIQUE information concerning the user
     * @param product       bean injected into the response body
     * @param gsdcpCallback Callback to run after method / awaiting result.
     */
    public void updateProduct(final String functionalId,
                              @Body Product product,
                              final GSDCPResponseCallback gsdcpCallback) {
        mDcpUserInterface.updateProduct(mSourceSystem, functionalId, product).enqueue(new GenericResponseCallback<>(gsdcpCallback));
    }

    /**
     * Allow you to delete the products information using a specific serial number.
     *
     * @param serialNumber  Serial number is a regex with following sample : [a-zA-Z0-9_-]{1,36}
     * @param gsdcpCallback Callback to run after method / awaiting result.
     */
    public void deleteProduct(final String serialNumber,
                              final GSDCPResponseCallback gsdcpCallback) {
        mDcpUserInterface.deleteProduct(mSourceSystem, serialNumber).enqueue(new GenericResponseCallback<>(gsdcpCallback));
    }

    /**
     * This method allow you to get a serial number detail information from DCP.
     * All the information doesn't exist on every serial number.
     *
     * @param functionalId  UUID of the product model. It is a globally unique identifier (1 product). Sample : "a8ad9d0f-d710-4f98-91fd-6578dd8f7976"
     * @param serialNumber  Serial number is a regex with following sample : [a-zA-Z0-9_-]{1,36}
     * @param gsdcpCallback Callback to run after method / awaiting result.
     */
    public void validateSerial(final String functionalId,
                               final String serialNumber,
                               final GSDCPResponseCallback gsdcpCallback) {

        final Product product = new Product();
        product.setAppliance(functionalId);
        product.setSerialNumber(serialNumber);

        mDcpUserInterface.validateSerial(product).enqueue(new GenericResponseCallback<>(gsdcpCallback));
    }

}
