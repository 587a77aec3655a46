/*
 * Declares a single-method interface through which an implementing object supplies its
 * DocuInfoResult.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;

public interface DocuInfoProvider {
    DocuInfoResult getDocuInfoResult();
}
