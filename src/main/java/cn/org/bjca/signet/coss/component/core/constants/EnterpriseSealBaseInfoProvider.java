/*
 * Declares a single-method interface through which an implementing object supplies its
 * EnterpriseSealBaseInfo.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;

public interface EnterpriseSealBaseInfoProvider {
    EnterpriseSealBaseInfo getEnterpriseSealBaseInfo();
}
