/*
 * Supplies a FileDownloadService proxy under the sysManage/ path, the same value JpushOutMethods
 * returns, and defines no request methods of its own.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.service.FileDownloadService;

/**
 * 系统配置 Methods
 */

public class FileDownloadMethods extends BaseMethods {
    private static FileDownloadMethods m_ins = null;

    public static FileDownloadMethods getInstance(){
        if (m_ins == null){
            synchronized (FileDownloadMethods.class){
                if (m_ins == null){
                    m_ins = new FileDownloadMethods();
                }
            }
        }
        return m_ins;
    }



    @Override
    protected String getHttpUrl() {
        return "sysManage/";
    }



    /**
     * Public, unlike the initService methods of the other classes, so callers use the service
     * directly and nothing it returns is routed through toSubscribe here.
     */
    public FileDownloadService initService() {
        return getRetrofit().create(FileDownloadService.class);
    }



}
