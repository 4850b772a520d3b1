package com.zalvedor;

import android.content.Context;

/**
 * Holds the context through which the engine's files inside the APK are reached.
 */
public class APKFileHelper
{
    private static APKFileHelper instance = new APKFileHelper();
    private Context m_Context = null;

    public static APKFileHelper getInstance()
    {
        return instance;
    }

    public void setContext(Context context)
    {
        m_Context = context;
    }
}
