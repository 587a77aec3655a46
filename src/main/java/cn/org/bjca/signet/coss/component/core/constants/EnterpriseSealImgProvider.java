/*
 * Declares a single-method interface through which an implementing object supplies its
 * EnterpriseSealImg.
 */
package cn.org.bjca.signet.coss.component.core.constants;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;

public interface EnterpriseSealImgProvider {
    EnterpriseSealImg getEnterpriseSealImg();
}
