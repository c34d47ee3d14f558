/*
 * Business handler type with its callback key fixed to EBusinessType.
 */
package com.dorlavo.beiligong.inject;

import com.dorlavo.beiligong.business.EBusinessType;

import unnamed.BusinessCallback;

public interface IBusinessHandle extends BusinessCallback<EBusinessType>{


}
