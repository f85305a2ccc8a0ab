/*
 * Response base class that stores the RequestStat the executor attaches after parsing. Reading it
 * before one is attached throws IllegalStateException rather than returning null.
 */
package com.yandex.searchlib.network2;

public class BaseResponseWithRequestStat implements RequestStatProvider, Response {

    private RequestStat requestStat;

    public RequestStat getRequestStat() {
        if (requestStat == null) {
            throw new IllegalStateException("Request statistics is not defined");
        }
        return requestStat;
    }

    @Override
    public void setRequestStat(RequestStat requestStat) {
        this.requestStat = requestStat;
    }
}
