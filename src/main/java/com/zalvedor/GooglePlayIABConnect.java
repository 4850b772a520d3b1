/*
 * Shares one activity and one IabHelper among the in-app billing commands and registers those
 * commands with MCDPlatformHelper. The helper stays null until setHelper is called. While it is
 * null, MainActivity skips it and sends activity results straight on to Facebook and Game
 * Services.
 */
package com.zalvedor;

import com.zalvedor.command.GooglePlayIABConsume;
import com.zalvedor.command.GooglePlayIABInit;
import com.zalvedor.command.GooglePlayIABProcessPendingTransactions;
import com.zalvedor.command.GooglePlayIABPurchase;
import com.zalvedor.command.GooglePlayIABRequestProducts;
import com.zalvedor.util.IabHelper;

/**
 * Singleton that registers the in-app billing commands and keeps the IabHelper that iab_init
 * builds for them.
 */
public class GooglePlayIABConnect
{
    private static GooglePlayIABConnect instance = new GooglePlayIABConnect();
    private MCDActivity mActivity = null;
    /**
     * Null until setHelper is called, so every reader must check for null, as
     * MainActivity.onActivityResult does.
     */
    private IabHelper mHelper = null;

    public void init(MCDActivity activity)
    {
        mActivity = activity;

        MCDPlatformHelper.addCommand(new GooglePlayIABInit());
        MCDPlatformHelper.addCommand(new GooglePlayIABRequestProducts());
        MCDPlatformHelper.addCommand(new GooglePlayIABPurchase());
        MCDPlatformHelper.addCommand(new GooglePlayIABProcessPendingTransactions());
        MCDPlatformHelper.addCommand(new GooglePlayIABConsume());
    }

    public MCDActivity getActivity()
    {
        return mActivity;
    }

    public IabHelper getHelper()
    {
        return mHelper;
    }

    public void setHelper(IabHelper helper)
    {
        // Only replaces the reference; an earlier helper is not disposed of here.
        mHelper = helper;
    }

    public static GooglePlayIABConnect getInstance()
    {
        return instance;
    }
}
