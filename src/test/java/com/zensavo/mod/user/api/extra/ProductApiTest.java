package com.zensavo.mod.user.api.extra;

import static com.zensavo.mod.user.api.UserTesting.signUp;
import static com.zensavo.mod.user.api.UserTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.data.model.Capacity;
import com.zensavo.mod.user.data.model.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProductApiTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void createsReadsAndDeletesAProductOfTheUser() {
        start();
        GSUserManager manager = GSUserManager.getInstance();
        String profileId = signUp("gus@example.com").getIdentifier().getFunctionalId();
        Product product = new Product();
        product.setAppliance("appliance-1");
        Capacity capacity = new Capacity();
        capacity.setQuantity(6f);
        capacity.setUnit("L");
        product.setCapacity(capacity);

        Product created = new UserTesting.Answer<Product>() {{ manager.getProductApi().createProduct(profileId, product, this); }}.get();
        Product read = new UserTesting.Answer<DcpProfile>() {{ manager.getMainApi().getAuthenticatedProfile(this); }}.get()
                .getHousehold().getProducts().get(0);
        assertEquals(created.getIdentifier(), read.getIdentifier());
        assertEquals(6f, read.getCapacity().getQuantity(), 0);

        new UserTesting.Answer<Void>() {{ manager.getProductApi().deleteProduct(created.getIdentifier().getFunctionalId(), this); }}.get();
        assertTrue(new UserTesting.Answer<DcpProfile>() {{ manager.getMainApi().getAuthenticatedProfile(this); }}.get()
                .getHousehold().getProducts().isEmpty());
    }
}
