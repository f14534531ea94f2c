/*
 * Narrows the detail contract to ShareFile: the operator handles a login request, and the view is
 * told when that request is done.
 */
package com.bririnex.spider.improve.detail.contract;

import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.ShareFile;

public interface ShareFileDetailContract {

    interface Operator extends DetailContract.Operator<ShareFile,View> {
        void toBaiduLogin(BaiduLoginBean data);
    }

    interface View extends DetailContract.View{
        void toBaiduLoginOk(ShareFile detail);
    }

}
