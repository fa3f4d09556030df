/*
 * Fetches one signed URL on a worker thread, retrying after bad statuses. It then posts whatever
 * body it got back through the owning client's handler.
 */
package com.ld.sdk.account.api;

class RetryRequestTask implements Runnable {
    final AccountApi client;
    final String url;
    final ApiCallBack callback;
    RetryRequestTask(AccountApi client, String url, ApiCallBack callback) {
        this.client = client;
        this.url = url;
        this.callback = callback;
    }


    public void run() {
        String html = "";
        int i = 0;
        // A null response or a non-200 status waits 1.5 seconds and retries, for at most four
        // tries. A 200 or a thrown exception leaves the loop, and html stays empty unless a 200
        // body was read.
        while (i < 4) {
            try {
                com.prilalor.charge.util.http.HttpRequest req  = new com.prilalor.charge.util.http.HttpRequest(url);
                req.setTimeout(5 * 1000);
                com.prilalor.charge.util.http.HttpResponse resp = com.prilalor.charge.util.http.HttpClient.execute(req);
                if (resp == null || resp.getStatusCode() != 200) {
                    Thread.sleep(1500);
                    i++;
                    continue;
                }
                html = resp.getBody();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }
        // With no handler the result is dropped and the callback is not called.
        if (client.handler != null) {
            client.handler.post(new ResultPostTask(this, html));
        }
    }
}
