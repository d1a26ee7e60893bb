package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;

import app.toutiao.ProtocolInfo;
import app.toutiao.SpManager;

import java.util.ArrayList;

/**
 * The user agreement and privacy policy: the user reads them and agrees, or goes back without agreeing.
 */
public class ProtocolFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StringBuilder content = new StringBuilder();
        ArrayList<ProtocolInfo> protocols = getArguments() == null ? null
                : (ArrayList<ProtocolInfo>) getArguments().getSerializable("protocol_info");
        if (protocols != null) {
            for (ProtocolInfo protocol : protocols) {
                content.append(protocol.title).append('\n').append(protocol.protocolUrl == null ? "" : protocol.protocolUrl).append("\n\n");
            }
        }
        ((TextView) view.findViewById(R.id.tv_protocol_content)).setText(content.toString().trim());
        view.findViewById(R.id.img_back).setOnClickListener(v -> Navigation.findNavController(v).navigateUp());
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            SpManager.put("Login", "key_cb_agree_protocol", "true");
            ViewModelProviders.of(requireActivity()).get(LoginViewModel.class).getAcceptPolicyLiveData().setValue(true);
            Navigation.findNavController(v).navigateUp();
        });
    }
}
