/*
 * Builds BindVisitorViewModel instances around a BindVisitor repository for the lifecycle
 * ViewModelProvider. Every other class goes to the default no-argument factory, and one factory
 * instance serves the whole process.
 */
package app.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ttgame.sdk.module.account.login.viewmodel.BindVisitorViewModel;

public class BindVisitorViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private BindVisitor repository;

    private static BindVisitorViewModelFactory instance;

    /**
     * The repository from the first call is kept, and the argument on later calls is not used.
     */
    public static BindVisitorViewModelFactory getInstance(BindVisitor repository) {
        if (instance == null) {
            instance = new BindVisitorViewModelFactory(repository);
        }
        return instance;
    }

    private BindVisitorViewModelFactory(BindVisitor repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes of BindVisitorViewModel, so a request for
        // ViewModel.class itself takes this branch.
        if (modelClass.isAssignableFrom(BindVisitorViewModel.class)) {
            return (T) new BindVisitorViewModel(repository);
        }
        return super.create(modelClass);
    }
}
