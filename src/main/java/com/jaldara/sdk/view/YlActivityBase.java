package com.jaldara.sdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.jaldara.sdk.R;

/**
 * Base of the SDK's screens. Once a screen sets its content view, initView, initData and initEvent
 * run in that order; release runs when the screen is destroyed.
 */
public abstract class YlActivityBase extends Activity {

    public abstract void initView();

    public void initData() {
    }

    public abstract void initEvent();

    public abstract void release();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * 显示SDK的背景图片
     */
    protected void changeBackground(int viewId) {
        ((ImageView) findViewById(viewId)).setImageResource(R.drawable.yl_bg);
    }

    /**
     * 将图片裁剪为圆形
     */
    protected Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
