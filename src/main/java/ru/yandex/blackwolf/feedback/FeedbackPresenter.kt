/*
 * Drives a feedback screen as a state machine. Each start method sets up a form and a menu tree,
 * and renderState then uses the current State to draw the menu, the form or a send result on the
 * attached view. Menu navigation goes through handleMenuEvent, which can auto-select a single
 * child, open the form, show the support address or record an improvement. Sending starts in
 * onSendClicked, passes through FeedbackValidator, which reports back through the FeedbackFormView
 * overrides, and reaches feedbackManager, whose callback sets SUCCESS or ERROR. The form is
 * written to formRepository only when the session was started with startFromRepository.
 */
package ru.yandex.blackwolf.feedback

import ru.yandex.blackwolf.feedback.form.FeedbackForm
import ru.yandex.blackwolf.feedback.form.FeedbackFormView
import ru.yandex.blackwolf.feedback.form.FeedbackManager
import ru.yandex.blackwolf.feedback.form.FeedbackSender
import ru.yandex.blackwolf.feedback.form.FeedbackUploadParams
import ru.yandex.blackwolf.feedback.form.FeedbackValidator
import ru.yandex.blackwolf.feedback.form.FormStorage
import ru.yandex.blackwolf.feedback.form.UserProvidedFile
import ru.yandex.blackwolf.feedback.form.UserProvidedFileType
import ru.yandex.blackwolf.util.FeatureFlags
import ru.yandex.blackwolf.util.MainThread
import ru.yandex.blackwolf.util.WeakHolder

/**
 * Passed to the view's showMessage when a WebHelp node is reached.
 */
private const val SUPPORT_URL = "https://support.example/disk/"

/**
 * Основной класс, содержащий информацию по работе с формой feedback.
 * Взаимодействует со [FeedbackView].
 */
class FeedbackPresenter internal constructor(
    private val menuProvider: FeedbackMenuProvider,
    private val metricSender: FeedbackTextListener,
    private val formRepository: FormStorage,
    private val provideMenuName: (Int) -> String,
    private val feedbackManager: FeedbackManager,
    private val feedbackExportManager: FeedbackSender,
    private val defaultEmailProvider: () -> String
) : FeedbackFormView {

    var state: State = State.INIT
        private set

    private var viewRef: WeakHolder<FeedbackView>? = null
    val view: FeedbackView?
        get() = viewRef?.get()

    private lateinit var menuRoot: FeedbackMenuNode.Root
    internal lateinit var menu: MenuTree
    private lateinit var form: FeedbackForm
    /**
     * Set by the two start methods; while false, persistForm and resetForm never touch
     * formRepository, so a session from startFeedback keeps its form only in memory.
     */
    private var isRepositoryBacked = false
    private var userEmail: String? = null
    /**
     * Becomes true only after a successful fetch, so a failed fetch is tried again the next time
     * the INIT state is rendered.
     */
    private var emailFetched = false
    private var draftPath: String? = null

    fun setUserEmail(email: String?) {
        userEmail = email
    }

    /**
     * menuRoot must be assigned before createMenuTree, which reads it. state is left as it is, so
     * renderState continues from whatever state the presenter is already in.
     */
    fun startFeedback(iconRes: Int) {
        draftPath?.let { metricSender.onMessageChanged(it) }
        isRepositoryBacked = false
        form = FeedbackForm()
        menuRoot = menuProvider.createRoot(FeedbackEvent.ErrorAttrs(iconRes, false, false))
        menu = createMenuTree()
        renderState()
    }

    fun startFromRepository() {
        isRepositoryBacked = true
        // If no saved form is loaded, an empty form is used.
        form = formRepository.load() ?: FeedbackForm()
        menuRoot = menuProvider.createDefaultRoot()
        menu = createMenuTree()
        renderState()
    }

    fun setView(newView: FeedbackView?) {
        viewRef = newView?.let { WeakHolder(it) }
    }

    fun setDraftPath(path: String?) {
        draftPath = path
    }

    /**
     * SENDING, SUCCESS, ERROR and IMPROVEMENT_SENT only redraw the matching view screen; INIT and
     * MENU_SELECTION go through the menu logic, which can change state again.
     */
    fun renderState() {
        when (state) {
            State.INIT -> showInitialMenu()
            State.MENU_SELECTION -> renderMenu()
            State.FORM_FILLING -> showForm()
            State.SENDING -> view?.showSendProgress()
            State.SUCCESS -> view?.showSendOk()
            State.ERROR -> view?.showSendFailed()
            State.IMPROVEMENT_SENT -> view?.showImprovementSent()
            else -> Unit
        }
    }

    fun attachFile(type: UserProvidedFileType, path: String?) {
        if (path != null) {
            addAttachment(UserProvidedFile(type, path))
        }
    }

    fun selectSubject(id: Int) {
        menu.selectByKey(id)
    }

    fun removeAttachment(file: UserProvidedFile) {
        form.removeFile(file)
        // toList hands the view a snapshot, so later changes to form.files do not alter the list
        // it already received.
        view?.form?.showAttachments(form.files.toList())
    }

    fun onSendClicked() {
        val label = provideMenuName(menu.currentKey)
        // The validator receives the label of the current menu key and whether an item node is
        // selected, and reports its result through this presenter's FeedbackFormView methods.
        FeedbackValidator(form, label, hasMenuSelection()).validate(this)
    }

    /**
     * Nothing is drawn here; the next renderState starts over from showInitialMenu on the fresh
     * tree.
     */
    fun reset() {
        menu = createMenuTree()
        state = State.INIT
    }

    /**
     * From ERROR this returns to the form. Otherwise it climbs at most two levels and redraws:
     * from Root > Errors > item it lands on Root, and from Root > Improvements it also lands on
     * Root. At the root it only sets the state and draws nothing.
     */
    fun goBack() {
        when (state) {
            State.ERROR -> showForm()
            else -> {
                state = State.MENU_SELECTION
                if (menu.isRoot) return

                menu.navigateUp()
                if (!menu.isRoot) {
                    menu.navigateUp()
                }
                renderMenu()
            }
        }
    }

    fun saveForm() {
        persistForm()
    }

    fun exportForm() {
        feedbackExportManager.submitForm(form)
    }

    fun onMessageChanged(isValid: Boolean) {
        if (!isValid) {
            if (!FeedbackValidator.isValidMessage(form.message)) {
                showError()
            }
            persistForm()
        }
    }

    fun onEmailChanged(isValid: Boolean) {
        if (!isValid) {
            if (!FeedbackValidator.isValidEmail(form.email)) {
                showLoading()
            }
            persistForm()
        }
    }

    fun setEmail(value: String?) {
        form.email = value
    }

    fun setSubject(value: String?) {
        form.message = value
    }

    fun addAttachment(file: UserProvidedFile) {
        form.addFile(file)
        view?.form?.showAttachments(form.files.toList())
    }

    override fun showLoading() {
        view?.form?.showEmptyState()
    }

    override fun showSuccess() {
        view?.form?.hideEmptyState()
    }

    override fun showError() {
        view?.form?.showLoading()
    }

    override fun showFormField(params: FeedbackUploadParams) {
        // The state becomes SENDING before the request, so a renderState during the request shows
        // progress. The form is saved first, so the draft survives a failed send.
        state = State.SENDING
        view?.showSendProgress()
        persistForm()
        feedbackManager.submitFeedback(params, ::handleFeedbackSend)
    }

    /**
     * On success the draft is cleared and the form is replaced. On failure the form stays, so
     * goBack from ERROR returns to it with the entered data.
     */
    private fun handleFeedbackSend(success: Boolean) {
        if (!success) {
            state = State.ERROR
            view?.showSendFailed()
        } else {
            userEmail?.let { metricSender.onMessageChanged(it) }
            state = State.SUCCESS
            resetForm()
            view?.showSendOk()
        }
    }

    private fun showForm() {
        state = State.FORM_FILLING
        view?.showProgress()
    }

    private fun showChildren(node: FeedbackMenuNode) {
        if (node is FeedbackMenuNode.HasChildren) {
            view?.showAttachments(node.children.map { it.key })
        }
    }

    /**
     * The email fetch starts before the menu is drawn; renderState then recurses once into the
     * MENU_SELECTION branch.
     */
    private fun showInitialMenu() {
        fetchDefaultEmail()
        state = State.MENU_SELECTION
        renderState()
    }

    private fun fetchDefaultEmail() {
        // An email already in the form, whether typed or fetched, is never overwritten.
        if (emailFetched || !form.email.isNullOrEmpty()) return
        val provider = defaultEmailProvider

        fun provideEmail(completion: (Result<String>) -> Unit) {
            // runCatching turns an exception thrown by the provider into a failed Result instead
            // of letting it escape.
            completion(runCatching { provider() })
        }

        MainThread.runInBackgroundThenMain(::provideEmail) { result ->
            result
                .onSuccess { email ->
                    if (FeatureFlags.INSTANCE.isEnabled) println("FeedbackPresenter: Fetched default email = $email")
                    form.email = email
                    emailFetched = true
                    // Outside the form the view is not touched; refreshFormView pushes form.email
                    // later, when the form is shown.
                    if (state == State.FORM_FILLING) {
                        view?.form?.setSubject(email)
                    }
                }
                .onFailure { t -> if (FeatureFlags.INSTANCE.isEnabled) println("FeedbackPresenter: Error while fetching default email = $t") }
        }
    }

    private fun renderMenu() = handleMenuEvent(menu.current)

    /** События для стейтов в меню (см [FeedbackMenuNode]). */
    private fun handleMenuEvent(node: FeedbackMenuNode) {
        when (node) {
            is FeedbackMenuNode.Root -> {
                // A root with one child is skipped: selecting child 0 renders that child, so a
                // one-entry list is never shown.
                if (node.children.size == 1) {
                    selectMenuItem(0)
                } else {
                    showChildren(node)
                }
            }
            is FeedbackMenuNode.Improvements -> showChildren(node)
            is FeedbackMenuNode.Errors -> {
                // The error section opens the form first, where its children are the subjects. A
                // single child is then auto-selected on top of it.
                showForm()
                if (node.children.size == 1) {
                    selectMenuItem(0)
                }
            }
            is FeedbackMenuNode.WebHelp -> openSupportPage()
            is FeedbackMenuNode.ItemNode<*, *> -> {
                // Item nodes carry their FeedbackEvent in attrs, and that event decides between
                // opening the form and recording an improvement.
                handleFeedbackEvent(node.attrs)
            }
            else -> Unit
        }
    }

    private fun openSupportPage() {
        // Moving up first leaves the menu on the parent of the WebHelp node.
        menu.navigateUp()
        view?.showMessage(SUPPORT_URL)
    }

    /** События для стейтов из формы с текстовым полем. */
    private fun handleFeedbackEvent(event: FeedbackEvent) {
        when (event) {
            is FeedbackEvent.ErrorAttrs -> showForm()
            is FeedbackEvent.ImprovementAttrs -> handleImprovementSent(event)
        }
    }

    private fun handleImprovementSent(event: FeedbackEvent.ImprovementAttrs) {
        // The improvement is reported with its metricaId, and the flow ends here without going
        // through the form.
        metricSender.onEmailChanged(event.metricaId)
        state = State.IMPROVEMENT_SENT
        view?.showImprovementSent()
    }

    fun selectMenuItem(id: Int) {
        menu.selectChild(id)
        // renderMenu acts on the newly selected child, so one selection can chain into further
        // auto-selection.
        renderMenu()
    }

    private fun hasMenuSelection(): Boolean = menu.isItemNode

    /**
     * Selecting an item of the error section records its key as the subject and saves it.
     * refreshFormView later uses that id to restore the menu position.
     */
    private fun createMenuTree(): MenuTree = MenuTree(menuRoot) { node ->
        if (node is FeedbackMenuNode.ItemNode<*, *> && node.parent is FeedbackMenuNode.Errors) {
            form.subjectId = node.key
            persistForm()
        }
    }

    private fun resetForm() {
        if (isRepositoryBacked) {
            formRepository.clearDraft()
        }
        form = form.copy()
    }

    private fun persistForm() {
        if (isRepositoryBacked) {
            formRepository.save(form)
        }
    }

    fun refreshFormView() {
        // Other states return without touching the view.
        if (state != State.FORM_FILLING) return

        val subjectId = form.subjectId
        // The saved subjectId restores the menu position, except while the menu is at its root.
        if (subjectId != null && !menu.isRoot) {
            menu.selectByKey(subjectId)
        }

        // Without an attached view or form view, the menu is still restored but nothing is drawn.
        val formView = view?.form ?: return
        formView.setSubject(form.email)

        // setSelectedIndex is called only when the current node is an item node; for section nodes
        // it is skipped.
        if (menu.isItemNode) formView.setSelectedIndex(menu.currentKey)

        formView.setMessage(form.message)
        if (form.isValid()) {
            formView.hideLoading()
        } else {
            formView.dismissDialog()
        }
        formView.showAttachments(form.files.toList())
    }
}
