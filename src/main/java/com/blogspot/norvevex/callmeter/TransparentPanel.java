/*
 * Draws a translucent framed window behind whatever child views the layout holds. Both
 * constructors call init, which builds the four paints once, and dispatchDraw reuses them on every
 * pass. The shapes are painted in a fixed order, and then the children are drawn last so they sit
 * on top. setBorderPaint only swaps the paint used for the outline.
 */
package com.blogspot.norvevex.callmeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class TransparentPanel extends AbsoluteLayout {
    //Objects used to paint transparent box
    private Paint tlo;
    private Paint okno;
    private Paint menu;
    private Paint borderPaint;
		    
    public TransparentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransparentPanel(Context context) {
        super(context);
        init();
    }

    private void init() {
        //backgroung 
        tlo = new Paint();
        // Alpha 150 of 255 lets the content underneath show through more than the window fill
        // (200) does.
        tlo.setARGB(150, 75, 75, 75);
        tlo.setAntiAlias(true);

        //window box 
        okno = new Paint();
        okno.setARGB(200, 75, 75, 75);
        okno.setAntiAlias(true);

        //menu box
        menu = new Paint();
        menu.setARGB(255, 190, 189, 194);
        menu.setAntiAlias(true);

        //window border
        borderPaint = new Paint();
        borderPaint.setARGB(255, 255, 255, 255);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4F);
    }

    public void setBorderPaint(Paint borderPaint) {
        this.borderPaint = borderPaint;    	
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        
    	//Rectangle drawing = window 
        RectF drawRect = new RectF();
        // For a 320x480 canvas this gives a window at 10,10 to 310,440.
        drawRect.set(10, 10, canvas.getWidth()-10, canvas.getHeight()-40);
        
        //drawing backgound
        RectF drawTlo = new RectF();
        // A fixed 500x500 square from the top-left corner, independent of the canvas size.
        drawTlo.set(0, 0, 500, 500);
                
        //rectangle drawing menu
        RectF drawMenu = new RectF();
        
        // A 50-pixel strip ending where the window ends: at 320x480 it is 10,390 to 310,440.
        drawMenu.set(10, canvas.getHeight() - 90, canvas.getWidth()-10, canvas.getHeight()-40);
              
        //draws backgound
	    canvas.drawRect(drawTlo, tlo);


        //draw round rectangle (window)
        canvas.drawRoundRect(drawRect, 5, 5, okno);

        //draw menu
        canvas.drawRect(drawMenu, menu);
        //draw white border
        canvas.drawRoundRect(drawRect, 5, 5, borderPaint);


        //this will draw text&gui
        super.dispatchDraw(canvas);
    }
}
