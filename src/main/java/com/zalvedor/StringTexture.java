/*
 * Renders a text string into an alpha-only bitmap and offers a matching size query. computeSize
 * and create each parse the same semicolon-separated options string and TextFormat, then build a
 * TextPaint and a StaticLayout; they differ in what they return. computeSize measures the widest
 * line and the layout height, each rounded up to a multiple of 4, while create draws into a width
 * by height ARGB bitmap and copies each pixel's alpha into RawData. Letter spacing goes through
 * createSpacingText in both. create draws at twice the parsed size without anti-aliasing or
 * subpixel text, while computeSize measures at the parsed size.
 */
package com.zalvedor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;

public class StringTexture 
{
	/**
	 * Result of computeSize; both fields are already multiples of 4.
	 */
	public static class Size
	{
		public int width;
		public int height;
	}
	
	/**
	 * alignment 0, 1 and 2 select center, left and right, and any other value leaves left; only
	 * width, alignment and spacing are read in this class.
	 */
	public static class TextFormat
	{
		public float width;
		public int alignment;
		public float indent;
		public int shadowDistance;
		public float spacing;  
	}
	
	/**
	 * Output of create: length is width times height, and data holds one alpha byte per pixel in
	 * row order.
	 */
	public static class RawData
	{
		public int width;
		public int height;
		public int length;
		public byte[] data;
	}
	
    public static TextFormat createTextFormat()
    {
    	return new TextFormat();
    }
    
    // Rounds up to the next multiple of 4
    public static int computeWidthPadding( int width )
	{
		// Example: 13 % 4 = 1, so 13 + 3 = 16 is returned; 16 comes back unchanged.
		if ( width % 4 != 0 )
		{
			width = width + (4 - width % 4);
		}

		return width;
	}
	
	/**
	 * Puts a non-breaking space between each pair of characters and scales each space horizontally
	 * so its width sets the gap; being non-breaking, these spaces never become wrap points.
	 * Example: "abc" becomes a, space, b, space, c, with spans on indices 1 and 3, and a spacing
	 * of 1 scales each space to (1 + 1) / 10 = 0.2 of its normal width.
	 */
	public static SpannableString createSpacingText( String text, float spacing)
	{
		StringBuilder builder = new StringBuilder();
		
		for ( int i = 0; i < text.length(); i++ )
		{
			builder.append( text.charAt(i) );
			
			if ( i + 1 < text.length() )
			{
				builder.append( '\u00A0' );
			}
		}
			
		SpannableString finalText = new SpannableString( builder.toString() );
			
		// Text of length 0 or 1 gets no spans; otherwise the odd indices are exactly the inserted
		// spaces.
		if ( builder.toString().length() > 1 )
		{
			for( int i = 1; i < builder.toString().length(); i += 2 )
			{
					finalText.setSpan( new ScaleXSpan( (1 + spacing) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			}
		}
				
		return finalText;
	}

	public static Size computeSize( String text, String options, TextFormat fmt )
	{		
		// Alignment and size start from defaults, then take fmt.alignment, then the options
		// string, so an align option overrides fmt.alignment.
		Paint.Align align = Paint.Align.LEFT;
		float sz = 12;
		
		switch ( fmt.alignment )
		{
			case 0:
				align = Paint.Align.CENTER;
				break;
				
			case 1:
				align = Paint.Align.LEFT;
				break;
				
			case 2:
				align = Paint.Align.RIGHT;
				break;
		}
		
		// Options look like size=24;align=right. Entries without exactly one = are skipped, names
		// and align values ignore case, unknown align values change nothing, and a non-numeric
		// size makes Float.parseFloat throw out of this method.
		String[] optionPairs = options.split( ";" );
		for ( int i = 0; i < optionPairs.length; i++ )
		{
			String [] pair = optionPairs[i].split( "=" );
			if ( pair.length == 2 )
			{
				String name = pair[0];
				String value = pair[1];
				
				if ( name.compareToIgnoreCase( "size" ) == 0 )
				{
					sz = Float.parseFloat( value );
				}
				else if ( name.compareToIgnoreCase( "align" ) == 0 )
				{
					if ( value.compareToIgnoreCase( "left" ) == 0 )
						align = Paint.Align.LEFT;
					else if ( value.compareToIgnoreCase( "right" ) == 0 )
						align = Paint.Align.RIGHT;
					else if ( value.compareToIgnoreCase( "center" ) == 0 )
						align = Paint.Align.CENTER;
				}
			}
		}
		
        TextPaint paint = new TextPaint();
        paint.setStyle( Paint.Style.FILL );
        paint.setSubpixelText(true);
        paint.setLinearText(true);
        paint.setAntiAlias( true );
        paint.setARGB( 0xff, 0xff, 0x0, 0x0 );
        paint.setTextSize( sz );
        
        SpannableString stext = new SpannableString( text );
        
        if ( fmt.spacing != 0 )
    	{
    		stext = createSpacingText( text, fmt.spacing );
    	}
        
        Layout.Alignment lalign = Layout.Alignment.ALIGN_NORMAL;
		if ( align == Paint.Align.RIGHT ) lalign = Layout.Alignment.ALIGN_OPPOSITE;
		else if ( align == Paint.Align.CENTER ) lalign = Layout.Alignment.ALIGN_CENTER;
		
		// A zero format width gives an effectively unlimited wrapping width, so lines break only
		// at newlines in the text.
		int width = Integer.MAX_VALUE;
		if ( fmt.width != 0 ) width = (int)fmt.width;
		
		// Spacing multiplier 1 and extra 0 keep plain line heights, and includepad false leaves
		// out the font's extra top and bottom padding.
		StaticLayout layout = new StaticLayout(stext, paint, width, lalign, 1.0f, 0.0f, false);                                                        
		
		Size ret = new Size();
		
        int lineCount = layout.getLineCount();                                                                                       
        
        float maxWidth = 0;
        
        // Takes the widest line rather than layout.getWidth, which would return the wrapping width
        // itself, such as Integer.MAX_VALUE.
        for ( int i = 0; i < lineCount; i++ )                                                                                             
        {                                                                                                                                 
            float w = layout.getLineMax( i );                                                                                             
            
            if ( w > maxWidth )
            {
            	maxWidth = w;
            }
        }                                                                                                                                 
        
        ret.width = computeWidthPadding( (int)maxWidth );                                                                                 
        
        int height = layout.getHeight();                                                                                               
        // The height is rounded up the same way; a layout 30 pixels high is reported as 32.
        ret.height = computeWidthPadding( height );                                                                                       
                                                                                                                                          
        return ret;                                                                                                                       
	}
	
	
	public static RawData create( int width, int height, String text, String options, TextFormat fmt)
	{
		Paint.Align align = Paint.Align.LEFT;
		float sz = 12;
		
		switch ( fmt.alignment )
		{
			case 0:
				align = Paint.Align.CENTER;
				break;
				
			case 1:
				align = Paint.Align.LEFT;
				break;
				
			case 2:
				align = Paint.Align.RIGHT;
				break;
		}
		
		String[] optionPairs = options.split( ";" );
		for ( int i = 0; i < optionPairs.length; i++ )
		{
			String [] pair = optionPairs[i].split( "=" );
			if ( pair.length == 2 )
			{
				String name = pair[0];
				String value = pair[1];
				
				if ( name.compareToIgnoreCase( "size" ) == 0 )
				{
					sz = Float.parseFloat( value );
				}
				else if ( name.compareToIgnoreCase( "align" ) == 0 )
				{
					if ( value.compareToIgnoreCase( "left" ) == 0 )
						align = Paint.Align.LEFT;
					else if ( value.compareToIgnoreCase( "right" ) == 0 )
						align = Paint.Align.RIGHT;
					else if ( value.compareToIgnoreCase( "center" ) == 0 )
						align = Paint.Align.CENTER;
				}
			}
		}
		
		// Only drawing uses the doubled size: size=12 draws at 24. Nothing here measures the
		// doubled text, so glyphs past width or height fall outside the bitmap.
		sz *= 2.0;
		
		// Bitmap.createBitmap throws when width or height is not positive.
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        
        SpannableString stext = new SpannableString( text );
        
        TextPaint paint = new TextPaint();
        paint.setStyle( Paint.Style.FILL );
        paint.setSubpixelText(false);
        paint.setLinearText(true);
        paint.setAntiAlias(false);
        // The paint is opaque red, but only the alpha channel is copied out below, so the hue has
        // no effect on the output.
        paint.setARGB( 0xff, 0xff, 0x0, 0x0 );
        paint.setTextSize( sz );
    	
    	if ( fmt.spacing != 0 )
    	{
    		stext = createSpacingText( text, fmt.spacing );
    	}
		
    	Layout.Alignment lalign = Layout.Alignment.ALIGN_NORMAL;

		if ( align == Paint.Align.RIGHT ) lalign = Layout.Alignment.ALIGN_OPPOSITE;
		else if ( align == Paint.Align.CENTER ) lalign = Layout.Alignment.ALIGN_CENTER;
    	
        // Wraps at the bitmap width; unlike computeSize there is no unlimited-width case.
        StaticLayout layout = new StaticLayout(stext, paint, width, lalign, 1.0f, 0.0f, false);                                                        
        layout.draw( canvas );

        RawData ret = new RawData();
		
		try
		{
	        ret.width = bmp.getWidth();
	        ret.height = bmp.getHeight();
	
	        // getPixels fills packed ARGB ints row by row, with the stride equal to the width.
	        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
	        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0,
	                bmp.getWidth(), bmp.getHeight());
	        
	        int w = bmp.getWidth();
	        int h = bmp.getHeight();
	        
	        ret.length = pixels.length;
	        ret.data = new byte[ret.length];
	        
	        int pos = 0;
	        int bpos = 0;
	        
	        // Keep only the alpha channel, one byte per pixel
	        for (int y = 0; y < h; y++)
			{
				for ( int x = 0; x < w; x++)
				{
					int p = pixels[pos];					
					
					// Shifting right by 24 and masking takes the top byte, alpha: 0x80FF0000 gives
					// 0x80. The cast to byte keeps the bit pattern, so values above 127 read as
					// negative in Java.
					ret.data[bpos++] = (byte)(( p >> 24 ) & 0xff);
					pos++;
				}
			}
	        
        }
		catch(Exception e)
		{
			// The stack trace is printed and the partly filled RawData is still returned, so data
			// can be null.
			e.printStackTrace();
		}
        
        return ret;
	}
}
