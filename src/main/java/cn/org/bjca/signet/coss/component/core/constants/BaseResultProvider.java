/*
 * Declares a single-method interface through which an implementing object supplies its
 * SignetBaseResult.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;

public interface BaseResultProvider {
    SignetBaseResult getSignetBaseResult();
}
