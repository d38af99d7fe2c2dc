/*
 * Renders an HTML string into a TextView as styled text, with images, instead of using a WebView.
 * The constructor starts a worker thread that parses the HTML. It downloads and sizes each image
 * there, then posts the resulting Spanned to a Handler, which sets it as the view's text.
 */
package com.example.administrator.gst.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.brinetor.app.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用于解析富文本，替代WebView
 * 通过widthType控制getDrawable方法里 width的值，来调节图片显示样式
 */

public class RichHtmlUtil {
    TextView tv;
    public RichHtmlUtil(TextView tv,String infointro,final int widthType) {
        this.tv=tv;
        // Handler() binds to the Looper of the constructing thread. The constructor must therefore
        // run on a thread with a Looper, normally the UI thread, and setText then runs there
        // rather than on the worker.
        final MyHandler myHandler=new MyHandler(tv);
        new Thread(new Runnable(){
            Message msg=Message.obtain();
            @Override
            public void run() {
                // Html.fromHtml calls this on the worker thread once per img tag. The blocking
                // openStream download therefore stays off the UI thread. On a bad URL or a failed
                // read, drawable stays null and null is returned.
                Html.ImageGetter imgGetter=new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable=null;
                        try {
                            URL url=new URL(source);
                            drawable=Drawable.createFromStream(url.openStream(),null);
                            if(drawable==null){
                                return null;
                            }
                            double intrWidth=drawable.getIntrinsicWidth();
                            double intrHeight=drawable.getIntrinsicHeight();
                            double width;
                            // Example: with a measured width of 802, widthType 0 gives 802/4 = 200
                            // by int division. A 400x300 image then has ratio 0.5 and height 150.
                            // An unmeasured view has width 0.
                            if(widthType==0){
                                width=tv.getMeasuredWidth()/4;
                            }else{
                                width=tv.getMeasuredWidth();
                            }
                            double height=(intrHeight*Double.parseDouble(Utils.formatDoubleSecond(width/intrWidth)));
                            drawable.setBounds(0,0,(int)width,(int)height);

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;

                    }
                };
                Spanned span=Html.fromHtml(infointro, imgGetter,null);
                msg.what=257;
                msg.obj=span;
                myHandler.sendMessage(msg);
            }
        }).start();


    }

    private static class MyHandler extends Handler{
        TextView tv;
        public MyHandler(TextView tv){
            this.tv=tv;
        }
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==257){
                tv.setText((CharSequence)msg.obj);
            }
            super.handleMessage(msg);
        }
    }
}
