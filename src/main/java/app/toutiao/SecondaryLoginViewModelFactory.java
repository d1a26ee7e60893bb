package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.SecondaryLoginViewModel;

public class SecondaryLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private SecondEnterRepository repository;

    public SecondaryLoginViewModelFactory(SecondEnterRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(SecondaryLoginViewModel.class)) {
            return (T) new SecondaryLoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
