/*
 * Supplies the repository to SwitchAccountViewModel, whose constructor needs an argument that the
 * default factory cannot pass.
 */
package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;

public class AccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private AccountRepository2 repository;

    public AccountViewModelFactory(AccountRepository2 repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom matches SwitchAccountViewModel and any of its supertypes, even
        // ViewModel.class itself. Every other class goes to NewInstanceFactory, which needs a
        // public no-argument constructor.
        if (modelClass.isAssignableFrom(SwitchAccountViewModel.class)) {
            return (T) new SwitchAccountViewModel(repository);
        }
        return super.create(modelClass);
    }
}
