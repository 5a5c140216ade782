/*
 * Callback for a chosen city at a position, or a locate request.
 */
package lmx.dingdongtianshi.com.Adapter;

import lmx.dingdongtianshi.com.model.City;

public interface InnerListener {
    void dismiss(int position, City data);

    void locate();
}
