package com.bytedance.ttgame.sdk.module.account.logoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.logoff.viewmodel.LogOffViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.PreferenceUtils;
import app.main.ToastHelper;
import app.toutiao.LoadingDialogHost;
import app.toutiao.LogOffRepository;
import app.toutiao.LogoffAdapter;
import app.toutiao.LogoffItem;

import java.util.ArrayList;

/**
 * 注销账号：列出注销的后果，确认后请求注销；成功后不再自动登录该账号并关闭用户中心
 */
public class LogOffFragment extends Fragment {
    private LogOffViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_log_off, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<LogoffItem> items = new ArrayList<>();
        items.add(new LogoffItem(getString(R.string.gsdk_account_log_off_data_title), getString(R.string.gsdk_account_log_off_data_detail)));
        items.add(new LogoffItem(getString(R.string.gsdk_account_log_off_binding_title), getString(R.string.gsdk_account_log_off_binding_detail)));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new LogoffAdapter(items));

        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new LogOffViewModel(new LogOffRepository());
            }
        }).get(LogOffViewModel.class);
        viewModel.getLogOffResult().observe(getViewLifecycleOwner(), this::handleLogOffResult);

        view.findViewById(R.id.btn_log_off).setOnClickListener(v -> {
            ((LoadingDialogHost) requireActivity()).showLoading();
            viewModel.startLogOffI18n();
        });
        view.findViewById(R.id.img_back).setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
    }

    private void handleLogOffResult(Resource<BaseResponse> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                ((LoadingDialogHost) requireActivity()).dismissLoadingDialog();
                BaseResponse response = resource.data;
                if (response != null && response.isSuccess()) {
                    PreferenceUtils.putBoolean("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    requireActivity().finish();
                } else if (response != null) {
                    ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(), response.message);
                }
                break;
            case ERROR:
                ((LoadingDialogHost) requireActivity()).dismissLoadingDialog();
                ToastHelper.showToast(SdkCoreData.getInstance().getAppContext(),
                        getString(R.string.gsdk_account_network_error));
                break;
            default:
                break;
        }
    }
}
