/*
 * Declares a single-method interface through which an implementing object supplies its
 * UserStateResult.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;

public interface UserStateProvider {
    UserStateResult getUserState();
}
