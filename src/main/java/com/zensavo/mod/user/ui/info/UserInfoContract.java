package com.zensavo.mod.user.ui.info;

/**
 * Contract between the account screen and its presenter.
 */
public interface UserInfoContract {

    interface View {

        void setPresenter(Presenter presenter);

        /**
         * @return false once the view can no longer show results.
         */
        boolean isActive();

        void showUserInfo(UserUpdateRequest updateRequest);

        void showLoadingIndicator(boolean show);

        void showUserUpdateSuccess();

        void showUserUpdateError(int errorCode);

        void showPasswordUpdateSuccess();

        void showPasswordUpdateError(int errorCode);

        void showLogoutComplete();
    }

    interface Presenter {

        void loadUserInfo();

        void saveUserInfo(UserUpdateRequest updateRequest);

        void updatePassword(String password);

        void logoutUser();
    }
}
