/*
 * Initializes the shared ImageLoader singleton with default settings when the process starts,
 * before any screen calls displayImage.
 */
package lmx.dingdongtianshi.com;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，各页面都用它显示图片。
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
