/*
 * Generated ButterKnife binding for the purchase screen. Its constructor looks up the counter view
 * and the count label in the source view and assigns them to the activity's fields. unbind clears
 * both fields and drops the target, and a second call throws because the target is already null.
 */
package lmx.dingdongtianshi.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.add.CounterView;

public class CommodityPurchaseActivity_ViewBinding<T extends CommodityPurchaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommodityPurchaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is absent from the layout or is of the wrong type.
    target.cvCounter = Utils.findRequiredViewAsType(source, R.id.cv_counter, "field 'cvCounter'", CounterView.class);
    target.tvShowCount = Utils.findRequiredViewAsType(source, R.id.tv_show_count, "field 'tvShowCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cvCounter = null;
    target.tvShowCount = null;

    this.target = null;
  }
}
