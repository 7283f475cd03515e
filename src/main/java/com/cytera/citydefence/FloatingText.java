/*
 * Renders a string once into an offscreen bitmap as white text over a black copy offset by two
 * pixels, then draws that bitmap each frame centred on a point. The point may drift 75 dip upward,
 * and the label may fade out over the travel time. The constructor sets start and goal only after
 * rendering, since the drift adjustment needs the rendered height; setText rebuilds the bitmap for
 * new text.
 */
package com.cytera.citydefence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class FloatingText extends ScreenObject
{
    /**
     * Shared by all instances: the origin y of the last drifting text, used to keep successive
     * labels from overlapping.
     */
    static int mLastY = 0;

    private int mAlpha;
    private int mTextSize;
    private int mWidth;
    private int mHeight;
    private double mTime;
    private boolean mFade;
    private boolean mDrift;
    private Bitmap mImageBuffer = null;

    public FloatingText(CityDefenceView.CityDefenceThread ct, int ox, int oy, String text, int textSize, int speed, boolean fade, boolean drift) //constructor - draw string
    {
        super(ct, 0,0,0,0,0);

        mCityThread = ct;
        mStartTime = ct.getTime();
        mAlpha = 255;
        mTextSize = textSize;
        mFade = fade;
        mDrift = drift;

        Rect rcText = new Rect();
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rcText);
        // The buffer is twice the text bounds each way so the centred text and its offset shadow
        // fit; an empty string gives a zero size, which Bitmap.createBitmap rejects.
        mWidth = (rcText.right - rcText.left) * 2;
        mHeight = (rcText.bottom - rcText.top) * 2;
        mImageBuffer = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mImageBuffer);
        // These settings stay on the thread's shared mPaint after this constructor returns.
        mCityThread.mPaint.setAntiAlias(true);
        mCityThread.mPaint.setStrokeWidth(0);
        mCityThread.mPaint.setMaskFilter(null);
        mCityThread.mPaint.setStyle(Paint.Style.STROKE);
        mCityThread.mPaint.setColor(Color.argb(255, 0, 0, 0));
        mCityThread.textOut(text, c, mWidth/2 +2, mHeight/2 +2, 4, mTextSize, true);
        mCityThread.mPaint.setColor(Color.argb(255, 255, 255, 255));
        mCityThread.textOut(text, c, mWidth/2, mHeight/2, 4, mTextSize, true);

        if (mDrift)
        {
            //calculate position
            int diff = Math.abs(oy - mLastY);
            // Example: last y 300, new oy 310 and height 40; the difference 10 is under 40, so oy
            // becomes 270 and is recorded as the new last y.
            if (diff <  mHeight)
            {
                oy -= mHeight;
            }
            mLastY = oy;
        }

        int dy = oy -  mCityThread.GetDip(75);

        setOrigin(ox, oy);
        setDestination(ox, dy);
        setSpeed(speed);
    }

    protected void setText(String text)
    {
        // Builds the same kind of bitmap as the constructor, sized to fit the new text.
        if (mImageBuffer != null)
        {
            Rect rcText = new Rect();
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setTextSize(mTextSize);
            paint.getTextBounds(text, 0, text.length(), rcText);
            mWidth = (rcText.right - rcText.left) * 2;
            mHeight = (rcText.bottom - rcText.top) * 2;
            mImageBuffer = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mImageBuffer);
            mCityThread.mPaint.setAntiAlias(true);
            mCityThread.mPaint.setStrokeWidth(0);
            mCityThread.mPaint.setMaskFilter(null);
            mCityThread.mPaint.setStyle(Paint.Style.STROKE);
            mCityThread.mPaint.setColor(Color.argb(255, 0, 0, 0));
            mCityThread.textOut(text, c, mWidth / 2 + 2, mHeight / 2 + 2, 4, mTextSize, true);
            mCityThread.mPaint.setColor(Color.argb(255, 255, 255, 255));
            mCityThread.textOut(text, c, mWidth / 2, mHeight / 2, 4, mTextSize, true);
        }
    }

    public void draw(Canvas canvas, Paint paint)   //draw with given paint and canvas
    {
       super.draw(canvas, paint);

        mTime = mCityThread.getTime() - mStartTime;

        if (mFade)
        {
            //calculate fade
            mAlpha = (int) (255 * ((mStartTime + mTotalTime - mCityThread.getTime()) / mTotalTime));
            // Alpha is the remaining share of travel time: with mTotalTime 2 and 0.5 seconds
            // elapsed it is 191; clamping keeps it within 0 to 255 before the start and after the
            // end.
            if (mAlpha < 0) mAlpha = 0;
            if (mAlpha > 255) mAlpha = 255;
        }
        else
        {
            mAlpha = 255;
        }

        if (mDrift)
        {
            // After the travel time the text stays where the last drifting frame left it.
            if (mTime < mTotalTime)
            {
                //calculate position
                mCx = (int) (mStartX + (mTime / mTotalTime) * mDx);
                mCy = (int) (mStartY + (mTime / mTotalTime) * mDy);
            }
        }
        else
        {
            mCx = mStartX;
            mCy = mStartY;
        }

        //Draw
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        // The paint's alpha is applied to the bitmap, which is how fading takes effect.
        paint.setColor(Color.argb(mAlpha, 0, 0, 0));
        if (mImageBuffer != null)
        {
            canvas.drawBitmap(mImageBuffer, mCx - mWidth / 2, mCy - mHeight / 2, paint);
        }
    }
}
