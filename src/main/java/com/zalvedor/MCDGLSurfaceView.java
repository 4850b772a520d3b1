/*
 * The game's GL view, holding one renderer that gets each lifecycle call this view receives.
 */
package com.zalvedor;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view. It owns one MCDGLRenderer and hands the lifecycle on to it.
 */
public class MCDGLSurfaceView extends GLSurfaceView
{
    private MCDGLRenderer m_Renderer;

    public MCDGLSurfaceView(Context context)
    {
        super(context);
        m_Renderer = new MCDGLRenderer(context);
        // Starts the GL thread and may be called only once per view, so it belongs in the
        // constructor.
        setRenderer(m_Renderer);
    }

    public MCDGLRenderer getRenderer()
    {
        return m_Renderer;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        m_Renderer.onResume();
    }

    @Override
    public void onPause()
    {
        // The renderer hears of the pause while the GL thread is still running; super.onPause then
        // stops that thread.
        m_Renderer.onPause();
        super.onPause();
    }

    public void onRestart()
    {
        m_Renderer.onRestart();
    }

    public void onStop()
    {
        m_Renderer.onStop();
    }
}
