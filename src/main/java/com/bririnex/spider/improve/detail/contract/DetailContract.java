/*
 * Generic contract that links a detail screen's data holder (Operator) to its view.
 */
package com.bririnex.spider.improve.detail.contract;

public interface DetailContract {

    interface Operator<Data, DataView extends View> {
        Data getData();

        void setDataView(DataView mView);
    }

    interface View {
    }

}
