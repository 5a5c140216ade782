/*
 * Callback for a picked city and position, a cancel, or locating.
 */
package lmx.dingdongtianshi.com.Adapter;

import lmx.dingdongtianshi.com.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onCancel();

    void onLocate();
}
