/*
 * Builds user-center requests that submit and query charge orders and fetch a server list. Each
 * request method starts from UserCenterApi's common parameters, adds the game id, user uid and
 * fields for its own call, builds a URL for one endpoint and sends it with a callback. The two
 * third-party methods are static. The instance methods keep per-order state (handler, retry count)
 * and a held server list on the singleton. scheduleExchangeQuery relies on the handler stored by
 * an earlier submitSooOrder call.
 */
package com.ld.sdk.active.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.UserCenterApi;

import java.util.Map;

public class ActiveModel2
{
  private static String TAG = "ActiveModel";

  private static ActiveModel2 instance = null;

  private ActiveModel2() {}

  /**
   * Lazily creates one shared instance; synchronized so concurrent first calls cannot create two.
   */
  public static synchronized ActiveModel2 getInstance() {
    if (instance == null)
      instance = new ActiveModel2();
    return instance;
  }

  /**
   * gamerRegion is added as chargeregion only when it is non-null. chargetype is sent as its
   * decimal string, so 3 becomes "3". The outcome reaches callBack through a
   * ChargeCallbackAdapter.
   */
  public static void submitThirdPartyOrder(Context context, Handler handler, String action, String gamerNo, String gamerRegion, String billType, int chargetype, ChargeCallback callBack)
  {
    Map commonParams = UserCenterApi.getInstance(context).getCommonParams();
    commonParams.put("gameName", UserCenterApi.getInstance(context).getGameId());
    commonParams.put("userid", UserCenterApi.getInstance(context).getUserUid());
    commonParams.put("commodityid", action);
    commonParams.put("chargeaccount", gamerNo);

    if (gamerRegion != null)
    {
      commonParams.put("chargeregion", gamerRegion);
    }
    commonParams.put("chargetype", String.valueOf(chargetype));

    String url = UserCenterApi.getInstance(context).buildUrl(commonParams, "https://usercenter.example/thirdpartysoounifiedorder");
    ApiCallBack apiCallback = new ChargeCallbackAdapter(callBack);
    UserCenterApi.request(context, url, null, apiCallback);
  }

  /**
   * Looks up an order by billno; ordertype is sent only when non-null, and callBack is handed
   * straight to the request.
   */
  public static void queryThirdPartyOrder(Context context, String billno, String ordertype, ApiCallBack callBack) {
    Map commonParams = UserCenterApi.getInstance(context).getCommonParams();
    commonParams.put("gameName", UserCenterApi.getInstance(context).getGameId());
    commonParams.put("userid", UserCenterApi.getInstance(context).getUserUid());
    commonParams.put("billno", billno);

    if (ordertype != null) {
      commonParams.put("ordertype", ordertype);
    }
    String url = UserCenterApi.getInstance(context).buildUrl(commonParams, "https://usercenter.example/thirdpartysooquery");
    UserCenterApi.request(context, url, null, callBack);
  }

  /**
   * Handler and retry count set by the latest submitSooOrder; scheduleExchangeQuery posts its
   * delayed task to this handler.
   */
  private Handler handler;
  int retryCount;
  /**
   * Delegates to submitSooOrder with no region and bill type "qb".
   */
  public void submitOrder(Context context, Handler handler, String action, String gamerNo, ChargeCallback callBack)
  {
    submitSooOrder(context, handler, action, gamerNo, null, "qb", callBack);
  }

  /**
   * Server list held for reuse; only a held list with code 1 is served without a new request.
   */
  ServerListResponse serverList;
  public void fetchServerList(Context context, ServerListListener listener)
  {
    // A held list with code 1 goes to the listener directly on the caller's thread; a missing list
    // or any other code triggers a fresh request.
    if ((serverList != null) && (serverList.code == 1)) {
      listener.onServerList(serverList);
    }
    else
    {
      Map commonParams = UserCenterApi.getInstance(context).getCommonParams();
      commonParams.put("t", "GET-SOOUU-SERVER");

      String url = UserCenterApi.getInstance(context).buildUrl(commonParams, "https://usercenter.example/usercenter");

      // The callback receives this instance as well as the listener.
      ApiCallBack apiCallback = new ServerListCallback(this, listener);
      UserCenterApi.request(context, url, null, apiCallback);
    }
  }

  public void submitSooOrder(Context context, Handler handler, String action, String gamerNo, String region, String billType, ChargeCallback callBack)
  {
    // Each new order resets retryCount to 10 and replaces the stored handler, so submitting again
    // overwrites the state of an earlier order.
    this.retryCount = 10;
    this.handler = handler;
    Map commonParams = UserCenterApi.getInstance(context).getCommonParams();
    commonParams.put("gameName", UserCenterApi.getInstance(context).getGameId());
    commonParams.put("userid", UserCenterApi.getInstance(context).getUserUid());
    commonParams.put("commodityid", action);
    commonParams.put("chargeaccount", gamerNo);

    String url = UserCenterApi.getInstance(context).buildUrl(commonParams, "https://usercenter.example/soounifiedorder");

    // context and billType travel with the callback, not in the request parameters.
    ApiCallBack apiCallback = new ExchangeOrderCallback(this, callBack, context, billType);
    UserCenterApi.request(context, url, null, apiCallback);
  }

  /**
   * Needs submitSooOrder to have run first, because the RetryQueryTask is posted 3000 ms later on
   * the handler stored there.
   */
  public void scheduleExchangeQuery(Context context, String billNo, String billType, QueryCallback callBack) {
    Log.d(TAG, "queryToCheckExchange, time=" + this.retryCount);
    this.handler.postDelayed(new RetryQueryTask(this, context, billNo, billType, callBack), 3000L);
  }
}
