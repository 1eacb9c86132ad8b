/*
 * Click callbacks for user lists: one for TrayModel rows, one for NodeModel rows.
 */
package com.dorronor.storysaver.My_Model.Fb_Model;

import com.dorronor.storysaver.My_Model.TrayModel;

public interface UserListInterface {
    public void userListClick(int position, TrayModel mList);
    public void fbUserListClick(int position, NodeModel mList);
}
