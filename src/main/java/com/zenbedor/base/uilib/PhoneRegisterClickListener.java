/*
 * On a view click, shows one of two cancelable alerts, each with a single button wired to the
 * shared positive listener; the SelectionDialog's title flag picks which alert appears.
 */
package com.zenbedor.base.uilib;

import android.view.View;

import com.zenbedor.base.uilib.DialogKit.AlertDialogBuilder;

/** 手机注册 */
class PhoneRegisterClickListener implements View.OnClickListener {

	final SelectionDialog dialog;
	
	PhoneRegisterClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		boolean showTitle = dialog.shouldShowTitle();
		// Registration is not queried separately; the title flag is reused, so a shown title leads
		// to the already-registered message.
		boolean isRegisted = showTitle;
		
		if (isRegisted) {
			new AlertDialogBuilder(dialog.getContext())
			.setMessage("该手机号已注册过,请直接登录。\n")
			.setPositiveButton("确定", dialog.positiveListener).setCancelable(true).setShowTitle(showTitle).show();
		}else{
			// Only this branch sets a title.
			new AlertDialogBuilder(dialog.getContext())
			.setTitle("开通成功！")
			.setMessage("你成功开通包流量畅听业务！可在\"包流量畅听\"中查看相关信息和退订。")
			.setPositiveButton("好的，我知道了~", dialog.positiveListener)
			.setCancelable(true).setShowTitle(showTitle).show();
		}
		
		
	}
}
