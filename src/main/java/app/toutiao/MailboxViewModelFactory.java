package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ttgame.sdk.module.account.mailbox.viewmodel.MailboxViewModel;

public class MailboxViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private MailboxRepository repository;

    private static MailboxViewModelFactory instance;

    public static MailboxViewModelFactory getInstance(MailboxRepository repository) {
        if (instance == null) {
            instance = new MailboxViewModelFactory(repository);
        }
        return instance;
    }

    private MailboxViewModelFactory(MailboxRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(MailboxViewModel.class)) {
            return (T) new MailboxViewModel(repository);
        }
        return super.create(modelClass);
    }
}
