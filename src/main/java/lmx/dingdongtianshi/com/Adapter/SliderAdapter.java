package lmx.dingdongtianshi.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lmx.dingdongtianshi.com.SliderTypes.BaseSliderView;
import lmx.dingdongtianshi.com.Tricks.ViewPagerEx;
import lmx.dingdongtianshi.com.activity.WebviewActivity;

/**
 * 内部闭环的 ViewPager 适配器
 * Adapter internally used in slider view
 * Use a BaseSliderView instead of just the View provide by PagerAdapter
 */
public class SliderAdapter extends PagerAdapter implements BaseSliderView.ImageLoadListener, ViewPagerEx.OnPageChangeListener {
     /**
      * murl：保存的图片网址的默认值
      * Murl: default values for the stored picture links
      */
    String murl1=null;
    /**
     * This class never assigns these defaults, so each stays null. Any missing picture-link key
     * then reads as null.
     */
    String murl2=null;
    String murl3=null;
    String murl4=null;
    String murl5=null;
    String murl6=null;
    String murl7=null;
    String murl8=null;
    String murl9=null;
    String murl10=null;
    /**
     * pe：保存的图片类型的默认值
     * Pe: default values for the stored picture types
     */
    String pe1=null;
    /**
     * These type defaults stay null the same way. A missing "tp" key reads as null.
     */
    String pe2=null;
    String pe3=null;
    String pe4=null;
    String pe5 = null;
    String pe6=null;
    String pe7=null;
    String pe8=null;
    String pe9=null;
    String pe10=null;
    /**
     * sf：点击图片后打开的网页地址的默认值
     * SF: default values for the web page opened when a picture is clicked
     */
    String sf1=null;
    /**
     * These page-address defaults are also never assigned here. A missing "sf" key makes the
     * Intent extra null.
     */
    String sf2=null;
    String sf3=null;
    String sf4=null;
    String sf5=null;
    String sf6=null;
    String sf7=null;
    String sf8=null;
    String sf9=null;
    String sf10=null;
     /**
      * 个人id
      * The individual id
      */
    String iphone;
    /**
     * 第三方账号的默认值
     * Default value for the third-party account
     */
    String response_qq;
    /**
     * 当前context对象
     * Current context object
     */
    private Context mContext;
    /**
     * 图片咨询类集合
     * Image consulting class collection
     */
    private ArrayList<BaseSliderView> mImageContents;

    /**
     * 构造器，提供Context当前上下文连接时使用，构造器提供创建一个new的图片咨询类集合的功能
     * Constructors, which provide the current context connection, andalso build itself to create a new collection of image consultations
     *
     * @param context 上下文
     *                context
     */
    public SliderAdapter(Context context) {
        //将上下文构造传入文件中
        mContext = context;
        //在构造函数初始化时，要添加的项，重新创建集合
        mImageContents = new ArrayList<>();
    }

    /**
     * 向咨询集合中加入新的图片获取类
     * Add a new picture acquisition class to the consulting collection
     *
     * @param sliderView 新增的咨询图片获取类
     *                   New consultation picture acquisition class
     * @param <T>
     */
    public <T extends BaseSliderView> void addSlider(T sliderView) {
        //为咨询图片获取类设置监听

        sliderView.setOnImageLoadListener(this);
        //将当前获取到的咨询图牌对象，加入到集合中
        mImageContents.add(sliderView);
        //通知数据已变化
        notifyDataSetChanged();
    }

    /**
     * 函数用于接收position：位置信息
     * Function to receive position information
     * <p/>
     * 从咨询内容集合中，获取该位置对应的图片获取咨询类
     * From the collection of consulting content, get the picture acquiring consulting class corresponding to the location
     *
     * @param position 获取的位置
     *                 The location where the acquisition
     * @return 返回的图片咨询类对象，位置不合理时返回null
     * The returned picture consulting class object, or null if the position is out of range
     */
    public BaseSliderView getSliderView(int position) {
        //判断当前位置是否在合理范围之内
        //Judge whether the current position is within the reasonable range
        if (position < 0 || position >= mImageContents.size())
            return null;
        // The bounds check above covers negatives and values at or past the size, so this get
        // cannot throw.
        return mImageContents.get(position);
    }

    /**
     * 函数接收一个图片咨询类，判断该类是否在集合之中，如果在则将该类从现在的集合中移除
     * The function receives an image query class to determine whether the class is in the set, and if so, it will remove the class from the current collection
     * <p/>
     * 通知数据已变化
     * Notify that the data changed
     *
     * @param sliderView 要移除的咨询图片获取类
     *                   Consulting picture acquisition class to remove
     * @param <T>
     */
    public <T extends BaseSliderView> void removeSlider(T sliderView) {
        //判断适配器集合中是否含有该咨询图片获取类
        if (mImageContents.contains(sliderView)) {
            //如果含有，那么将其移除
            mImageContents.remove(sliderView);
            //通知数据已变化
            notifyDataSetChanged();
        }
    }

    /**
     * 当前的集合个数大于这个位置时，移除该位置的图片咨询类
     * When the current set number is larger than this position, remove the picture consulting class at it
     *
     * @param position 位置
     */
    public void removeSliderAt(int position) {
        // An index at or above the size is ignored. A negative position passes this check and
        // makes ArrayList.remove throw IndexOutOfBoundsException, so callers must pass position >=
        // 0.
        if (mImageContents.size() > position) {
            mImageContents.remove(position);
            // The slides after the removed index move down by one. Because every page is
            // recreated, each of them then uses the click keys of its new position.
            notifyDataSetChanged();
        }
    }

    /**
     * 移除所有图片咨询获取类
     * Move out all picture consulting classes
     * 通知数据已变化
     * Notify that the data changed
     */
    public void removeAllSliders() {
        // After clear, getCount returns 0. POSITION_NONE then makes the pager drop every page it
        // still holds.
        mImageContents.clear();
        // Without this notify, the pager would keep showing pages for slides no longer in the
        // list.
        notifyDataSetChanged();
    }

    /**
     * 当前集合的大小
     * The size of the current collection
     *
     * @return
     */
    @Override
    public int getCount() {
        // The pager asks instantiateItem only for positions below this count. An empty list shows
        // no pages.
        return mImageContents.size();
    }

    /**
     * Remove a page for the given position.
     * The adapter is responsible
     * for removing the view from its container,
     * although it only must ensure this is done by the time it returns from finishUpdate(ViewGroup).
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by instantiateItem(View, int).
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned, so the cast always holds for pages
        // made by this adapter.
        container.removeView((View) object);
    }

    /**
     * 数据变化时，所有页面都重新创建
     * When data changes, every page is recreated
     *
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on each
        // notifyDataSetChanged, so instantiateItem runs again and click listeners are rebound by
        // current index. After a removal the slides shift down, and each slide picks up the
        // preference keys of its new index.
        return POSITION_NONE;
    }

    /**
     * Create the page for the given position.
     * The adapter is responsible
     * for adding the view to the container given here,
     * although it only must ensure this is done by the time it returns from finishUpdate(ViewGroup).
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.
     * This does not need to be a View,
     * but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // get throws IndexOutOfBoundsException when position >= size. The pager only asks for
        // positions below getCount, which keeps this in range.
        View v = mImageContents.get(position).getView();
        container.addView(v);
        // Only positions 0 to 9 get a click listener here. From position 10 on, the default branch
        // sets none, so an eleventh slide shows but has no click handling from this adapter.
        switch (position) {
            case 0:
                /**
                 * 图片点击事件响应
                 */
                mImageContents.get(0).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Each click reads the stored values fresh, so a preference written after
                        // the page was built still applies on the next click.
                        SharedPreferences sp= mContext.getSharedPreferences("surl1", Context.MODE_PRIVATE);
                        // getString gives back the default when the key is absent. The default
                        // here is a field that stays null, so a missing "u1" yields null.
                        String surl=sp.getString("u1",murl1);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type1", Context.MODE_PRIVATE);
                        // The picture address and type read above are only logged. The page to
                        // open comes from the "aspf" file alone.
                        String type=s.getString("tp1",pe1);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf1", Context.MODE_PRIVATE);
                        // This stored value is the one passed to WebviewActivity. If "sf1" was
                        // never written, the extra "url" is null.
                        String url=su.getString("sf1",sf1);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        // The default passed is the shared field itself. Once any click has filled
                        // iphone, a later click with no "iphone" key keeps that earlier value
                        // instead of going back to null. This is true for all ten handlers, since
                        // they share the one field.
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        // The third-party account is read only while iphone is still null. That
                        // means the "info" file had no "iphone" key and no earlier click set the
                        // field.
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            // response_qq is never assigned in this class, so a missing
                            // "Three_numbers" key leaves iphone null.
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        // The activity starts from mContext without FLAG_ACTIVITY_NEW_TASK.
                        // Android requires an Activity context for that, so mContext is expected
                        // to be one.
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 1:
                mImageContents.get(1).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl2", Context.MODE_PRIVATE);
                        String surl=sp.getString("u2",murl2);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type2", Context.MODE_PRIVATE);
                        String type=s.getString("tp2",pe2);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf2", Context.MODE_PRIVATE);
                        String url=su.getString("sf2",sf2);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 2:
                mImageContents.get(2).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl3", Context.MODE_PRIVATE);
                        String surl=sp.getString("u3",murl3);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type3", Context.MODE_PRIVATE);
                        String type=s.getString("tp3",pe3);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf3", Context.MODE_PRIVATE);
                        String url=su.getString("sf3",sf3);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 3:
                mImageContents.get(3).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl4", Context.MODE_PRIVATE);
                        String surl=sp.getString("u4",murl4);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type4", Context.MODE_PRIVATE);
                        String type=s.getString("tp4",pe4);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf4", Context.MODE_PRIVATE);
                        String url=su.getString("sf4",sf4);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 4:
                mImageContents.get(4).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl5", Context.MODE_PRIVATE);
                        String surl=sp.getString("u5",murl5);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type5", Context.MODE_PRIVATE);
                        String type=s.getString("tp5",pe5);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf5", Context.MODE_PRIVATE);
                        String url=su.getString("sf5",sf5);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 5:
                mImageContents.get(5).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl6", Context.MODE_PRIVATE);
                        String surl=sp.getString("u6",murl6);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type6", Context.MODE_PRIVATE);
                        String type=s.getString("tp6",pe6);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf6", Context.MODE_PRIVATE);
                        String url=su.getString("sf6",sf6);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 6:
                mImageContents.get(6).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl7", Context.MODE_PRIVATE);
                        String surl=sp.getString("u7",murl7);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type7", Context.MODE_PRIVATE);
                        String type=s.getString("tp7",pe7);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf7", Context.MODE_PRIVATE);
                        String url=su.getString("sf7",sf7);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 7:
                mImageContents.get(7).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl8", Context.MODE_PRIVATE);
                        String surl=sp.getString("u8",murl8);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type8", Context.MODE_PRIVATE);
                        String type=s.getString("tp8",pe8);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf8", Context.MODE_PRIVATE);
                        String url=su.getString("sf8",sf8);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 8:
                mImageContents.get(8).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl9", Context.MODE_PRIVATE);
                        String surl=sp.getString("u9",murl9);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type9", Context.MODE_PRIVATE);
                        String type=s.getString("tp9",pe9);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf9", Context.MODE_PRIVATE);
                        String url=su.getString("sf9",sf9);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            case 9:
                mImageContents.get(9).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        SharedPreferences sp= mContext.getSharedPreferences("surl10", Context.MODE_PRIVATE);
                        String surl=sp.getString("u10",murl10);
                        System.out.println("======================+"+surl);
                        SharedPreferences s= mContext.getSharedPreferences("type10", Context.MODE_PRIVATE);
                        String type=s.getString("tp10",pe10);
                        System.out.println("======================+"+type);
                        SharedPreferences su= mContext.getSharedPreferences("aspf10", Context.MODE_PRIVATE);
                        String url = su.getString("sf10", sf10);
                        System.out.println("======================+"+url);
                        SharedPreferences sp4 = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
                        iphone = sp4.getString("iphone", iphone);
                        System.out.println("个人id=="+iphone);
                        if (iphone==null)
                        {
                            SharedPreferences sd = mContext.getSharedPreferences("ThreeAccount_numbers",Context.MODE_PRIVATE);
                            iphone = sd.getString("Three_numbers", response_qq);
                            System.out.println("您获得的第三方账号是qqqq："+iphone);
                        }
                        Intent qq = new Intent(mContext,WebviewActivity.class);
                        qq.putExtra("url", url);
                        mContext.startActivity(qq);
                    }
                });
                break;
            default:
                break;

        }
        return v;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int).
     *
     * @param view   Page View to check for association with object
     * @param object Object to check for association with view
     * @return true if view is associated with the key object object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page View itself as its key
        // object.
        return view == object;
    }

    /**
     * 图片加载结束时，若加载失败且该图片设置为出错时消失，则将其从集合中移除
     * When the picture finished loading and failed, remove it if it is set to disappear on error
     *
     * @param imageSuccess
     * @param target
     */
    @Override
    public void onEnd(boolean imageSuccess, BaseSliderView target) {
        // Only a failed load of a slide marked to disappear on error removes it. A successful
        // load, or a slide without that flag, stays in the list.
        if (target.isErrorDisappear() && !imageSuccess) {
            for (BaseSliderView slider : mImageContents) {
                // Once the target is found, the break stops the loop right away. removeSlider
                // changes mImageContents, and going on with the for-each over the changed list
                // would throw ConcurrentModificationException.
                if (slider.equals(target)) {
                    // removeSlider matches with equals through contains and remove, the same test
                    // as the loop, so it drops the first equal element and then notifies.
                    removeSlider(target);
                    break;
                }
            }
        }
    }

    /**
     * 开始加载图片
     * Start loading the picture
     *
     * @param slider 开始加载的图片咨询类
     *               The picture consulting class that started loading
     */
    @Override
    public void onStart(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page changes need no work here. Click handling is bound per page in instantiateItem.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
