/*
 * Declares the HTTP endpoints of the common API as a Retrofit interface. Each method maps to one
 * request: its verb and path come from the annotation, @Path arguments fill the braces, @Query
 * arguments go on the query string and @Body objects are serialized by the configured converter.
 * Each method returns an unexecuted Call, which callers run with execute or enqueue, as the remote
 * data source and callback adapters in this package do. Most calls on a single record take a
 * sourceSystem segment and a functional id, and many also take a market query.
 */
package com.zensavo.mod.user.data.remote;

import android.support.annotation.NonNull;

import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.HouseHoldMember;
import com.zensavo.mod.user.beans.HouseHoldMemberBody;
import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.beans.LoginResponse;
import com.zensavo.mod.user.beans.Measure;
import com.zensavo.mod.user.beans.MeasureBody;
import com.zensavo.mod.user.beans.MeasureResponseBody;
import com.zensavo.mod.user.beans.RefreshTokenBody;
import com.zensavo.mod.user.beans.ResetPasswordBody;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.beans.coaching.GSTransactionResponse;
import com.zensavo.mod.user.beans.coaching.Transaction;
import com.zensavo.mod.user.beans.coaching.TransactionParameters;
import com.zensavo.mod.user.data.model.Account;
import com.zensavo.mod.user.data.model.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path here starts with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL itself carries.
 */
public interface DCPUserInterface {

    /**
     * The constants are compile-time strings, which lets them serve as annotation values below;
     * login, for example, posts to /common-api/login?market=<market>.
     */
    String URL_LOGIN = "/common-api/login";

    String URL_LOGOUT = "/common-api/signout";

    String URL_REFRESH_TOKEN = "/common-api/refreshToken";

    String URL_PROFILE_ME = "/common-api/profiles/me";

    String URL_READ_TRANSACTIONS = "/common-api/profiles/me/transactions";

    String URL_CREATE_TRANSACTIONS = "/common-api/transactions/batchAdd";

    @POST(URL_LOGIN)
    Call<LoginResponse> login(@Query("market") @NonNull String market, @Body LoginBody loginBody);

    /**
     * A Void call discards any response body, so the caller learns the outcome from the status
     * code alone.
     */
    @POST(URL_LOGOUT)
    Call<Void> logout(@Query("market") @NonNull String market, @Body String body);

    @POST(URL_REFRESH_TOKEN)
    Call<LoginResponse> refreshToken(@Body RefreshTokenBody body);

    @GET(URL_PROFILE_ME)
    Call<DcpProfile> getAuthenticatedProfile();

    /**
     * readProfile and readMember request the same path; only the type the response JSON is
     * converted into differs.
     */
    @GET("/common-api/profiles/{sourceSystem}/{functionalId}")
    Call<DcpProfile> readProfile(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String id);

    @GET("/common-api/profiles/{sourceSystem}/{functionalId}")
    Call<HouseHoldMember> readMember(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String id);

    /**
     * The member calls below all target this same members collection of one household and differ
     * only by verb, body and query.
     */
    @GET("/common-api/households/{sourceSystem}/{functionalId_houseHold}/members")
    Call<List<HouseHoldMember>> getMembers(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId_houseHold") String id);

    /**
     * The household id goes in the path and the member to remove is named by a query, e.g. DELETE
     * .../households/SYS/h1/members?memberFunctionalId=u7.
     */
    @DELETE("/common-api/households/{sourceSystem}/{functionalId_houseHold}/members")
    Call<List<HouseHoldMember>> deleteMember(@Path("sourceSystem") @NonNull String sourceSystem,
                                             @Path("functionalId_houseHold") String idHousehold,
                                             @Query("memberFunctionalId") String idUser);

    /**
     * createMember and updateMember both POST to this path; createMember adds onlyCreated, written
     * by Retrofit as onlyCreated=true or onlyCreated=false, and expects the member list back.
     */
    @POST("/common-api/households/{sourceSystem}/{functionalId_houseHold}/members")
    Call<List<HouseHoldMember>> createMember(@Path("sourceSystem") @NonNull String sourceSystem,
                                             @Path("functionalId_houseHold") String functionalId,
                                             @Body HouseHoldMemberBody body,
                                             @Query("onlyCreated") boolean onlyCreated);

    @POST("/common-api/households/{sourceSystem}/{functionalId_houseHold}/members")
    Call<Void> updateMember(@Path("sourceSystem") @NonNull String sourceSystem,
                            @Path("functionalId_houseHold") String functionalId,
                            @Body HouseHoldMember body);

    /**
     * UserRemoteDataSource passes true for returnUpdatedObject and maps the returned body into the
     * profile it hands to its callback.
     */
    @PUT("/common-api/profiles/{sourceSystem}/{profileId}")
    Call<DcpProfile> updateProfile(@Path("sourceSystem") @NonNull String sourceSystem, @Path("profileId") String profileId, @Query("market") @NonNull String market, @Query("returnUpdatedObject") boolean returnUpdatedObject, @Body DcpProfile profile);

    /**
     * The source-system segment is fixed to PRO here rather than taken from a parameter, and the
     * path keeps a trailing slash after accounts.
     */
    @PUT("/common-api/profiles/PRO/{functionalId}/accounts/")
    Call<DcpProfile> editPassword(@Path("functionalId") String profileId, @Query("type") String type, @Body UpdatePasswordBody body);

    @POST("/common-api/profiles/{sourceSystem}")
    Call<DcpProfile> createUser(@Path("sourceSystem") @NonNull String sourceSystem, @Query("market") @NonNull String market, @Body DcpProfile profile);

    @POST("/common-api/accounts/{sourceSystem}/")
    Call<Void> createAccount(@Path("sourceSystem") @NonNull String sourceSystem, @Query("market") @NonNull String market, @Body Account account);

    @PUT("/common-api/profiles/resetPassword")
    Call<Void> resetPassword(@Query("market") @NonNull String market, @Body ResetPasswordBody body);

    @PUT("/common-api/profiles/{sourceSystem}/{functionalId}/accounts/{Type}")
    Call<Void> updateAccount(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String functionalId, @Path("Type") String type, @Query("market") @NonNull String market, @Body Account account);

    /**
     * Market comes first here, unlike in updateAccount; Retrofit binds each argument by its
     * annotation, so the order of parameters does not affect the URL.
     */
    @DELETE("/common-api/profiles/{sourceSystem}/{functionalId}/accounts/{Type}")
    Call<Void> deleteAccount(@Query("market") @NonNull String market, @Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String functionalId, @Path("Type") String type);

    @POST("/common-api/profiles/{sourceSystem}/{functionalId}/products")
    Call<Product> createProduct(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String functionalId, @Body Product product);

    @PUT("/common-api/products/{sourceSystem}/{functionalId}")
    Call<Void> updateProduct(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String functionalId, @Body Product product);

    @DELETE("/common-api/products/{sourceSystem}/{functionalId}")
    Call<Void> deleteProduct(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String id);

    /**
     * With a Void body, the serial check's result reaches the caller only as the status code.
     */
    @POST("/common-api/products/serialnumber/check")
    Call<Void> validateSerial(@Body Product body);

    @GET("/common-api/profiles/me/transactions")
    Call<List<Transaction>> retrieveTransactions();

    @POST("/common-api/transactions/batchAdd")
    Call<GSTransactionResponse> createTransactions(@Body TransactionParameters transactionParameters);

    /**
     * The measure body is posted under the owning profile, and the response is converted into a
     * list of Measure.
     */
    @POST("/common-api/profiles/{sourceSystem}/{functionalId}/measures")
    Call<List<Measure>> createMeasure(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String id, @Body MeasureBody measureBody);

    /**
     * Deletes one measure by its own source system and functional id, not by the owning profile.
     */
    @DELETE("/common-api/measures/{sourceSystem}/{functionalId}")
    Call<Void> deleteMeasure(@Path("sourceSystem") @NonNull String sourceSystem, @Path("functionalId") String id);

    /**
     * The timestamp is a path segment.
     */
    @GET("/common-api/sync/measures/{timestamp}")
    Call<MeasureResponseBody> getMeasures(@Path("timestamp") long measureFrom, @Query("size") int size,
                                          @Query("householdId") String houseHoldId);
}
