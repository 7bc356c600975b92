/*
 * Registration screen built in code inside a scroll view, driven by three chained view models. The
 * type-choice model lists the types. The simple model takes the selected type, holds the field
 * values and pickers, and emits events. The form model builds the field items and errors from the
 * simple model's state. Each collector rebuilds its own column: type buttons, form fields, picker
 * buttons, or the phone-code picker. bind then copies the current values into the field views.
 * Events are shown as errors, open the phone picker, or open a PDF through a FileProvider.
 */
package org.galtalin.registration.impl.presentation.registration

import android.content.Intent
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.content.FileProvider
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.*
import org.galtalin.client1.appComponent
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType.*
import org.galtalin.registration.impl.presentation.registration_choice.RegistrationTypeChoiceViewModel
import org.galtalin.registration.impl.registration_simple.presentation.RegistrationSimpleViewModel
import registrationfield.RegistrationFieldValue
import registrationitems.*
import registrationui.*
import resources.R

/** The registration screen: the type choice, the form with its pickers, the rules link and "Register". */
class RegistrationFragment : Fragment() {
    /**
     * The module is read again from the app component on each access, so it needs an attached
     * context.
     */
    private val module get() = requireContext().appComponent.registrationModule
    val choice: RegistrationTypeChoiceViewModel by viewModels { viewModelFactory { initializer { module.typeChoiceViewModel() } } }
    val simple: RegistrationSimpleViewModel by viewModels { viewModelFactory { initializer { module.simpleViewModel(choice.state.map { it.selected }) } } }
    /**
     * Each factory reads the previous view model, so the first access to form also creates simple
     * and choice.
     */
    val form: RegistrationViewModel by viewModels { viewModelFactory { initializer { module.registrationViewModel(simple.stateHolder.b) } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun column() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun button(text: CharSequence, onClick: () -> Unit) = Button(context).apply { this.text = text; setOnClickListener { onClick() } }
        // Collection runs in the view's lifecycle scope and ends when the view is destroyed.
        fun <T> Flow<T>.show(block: (T) -> Unit) = onEach(block).launchIn(viewLifecycleOwner.lifecycleScope)
        // Destructuring gives four separate empty columns.
        val (types, fields, picker, phonePicker) = List(4) { column() }
        val error = TextView(context)
        // Nested groups are flattened, so the EditText inside the PHONE row is also reached.
        fun ViewGroup.leaves(): List<View> = (0 until childCount).map(::getChildAt).flatMap { if (it is ViewGroup) it.leaves() else listOf(it) }
        fun bind() = fields.leaves().filterIsInstance<TextView>().forEach { view ->
            val type = view.tag as? RegistrationFieldType ?: return@forEach
            val value = simple.currentState.values[type].orEmpty()
            // An EditText is rewritten only when its text differs, so it does not loop through
            // doAfterTextChanged or reset the cursor. Picker views show the field type's name and
            // its value.
            if (view is EditText) { if ("${view.text}" != value) view.setText(value) } else view.text = getString(R.string.registration_pick, type.name, value)
        }
        fun field(type: RegistrationFieldType): View = when (type) {
            PHONE -> LinearLayout(context).apply {
                addView(button(getString(R.string.registration_phone_code), simple::onPhoneCode))
                // The PHONE row reuses the EMAIL editor and retags it as PHONE.
                addView(field(EMAIL).apply { tag = type })
            }
            EMAIL, PASSWORD, SOCIAL_ID -> EditText(context).apply {
                tag = type
                // The tag is read on every change, not at creation, so the PHONE retag above takes
                // effect.
                doAfterTextChanged { simple.updateField(RegistrationFieldValue("$it", tag as RegistrationFieldType)) }
            }
            else -> TextView(context).apply { tag = type; isFocusableInTouchMode = false; setOnClickListener { simple.openPicker(type) } }
        }
        fun showPhonePicker(items: List<authpicker.CountryAuthPickerModel>) {
            phonePicker.removeAllViews()
            // Picking a code clears the picker first, then passes the item's id and its country's
            // flag.
            items.forEach { phonePicker.addView(button(it.title) { phonePicker.removeAllViews(); simple.onPhoneCodePicked(it.id, it.country.flag) }) }
            // The manual-entry button runs the listener under MANUAL_KEY, and does nothing if none
            // is registered.
            phonePicker.addView(button(getString(R.string.registration_code_manually)) { simple.eventCenter.listeners[MANUAL_KEY]?.invoke() })
        }
        choice.state.show { state ->
            types.removeAllViews()
            state.registrationTypes.forEach { types.addView(button(it.name) { choice.select(it) }) }
        }
        form.fields.show { items ->
            fields.removeAllViews()
            items.forEach { item ->
                when (item) {
                    is HeaderItem -> listOf(item.title, item.hint).forEach { fields.addView(TextView(context).apply { setText(it) }) }
                    // The divider is full width and 2 pixels tall.
                    DividerItem -> fields.addView(View(context), ViewGroup.LayoutParams.MATCH_PARENT, 2)
                    is FieldItem -> fields.addView(field(item.type))
                }
            }
            // Rebuilt fields start empty, so the values are bound right after.
            bind()
        }
        simple.stateHolder.b.show { state ->
            bind()
            picker.removeAllViews()
            // The picker buttons are rebuilt on every simple-state change.
            state.picker.forEach { picker.addView(button(it.title) { simple.onPickerItemClick(it.id) }) }
        }
        simple.events.show { event ->
            when (event) {
                is ShowPhonePickerEvent -> showPhonePicker(simple.pickerDialogs.items.value)
                is DocumentUnavailableEvent -> error.setText(R.string.registration_document_unavailable)
                is Throwable -> error.text = event.message ?: event.javaClass.simpleName
                is OpenPdfDocumentEvent -> startActivity(
                    Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, event.pdfProviderAuthority, event.pdfDocument)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            }
        }
        // The phone picker is redrawn when its items change, but only while a picker is marked as
        // shown.
        simple.pickerDialogs.items.show { if (simple.eventCenter.shown.value != null) showPhonePicker(it) }
        // The picker is drawn as soon as it becomes marked as shown.
        simple.eventCenter.shown.show { if (it != null) showPhonePicker(simple.pickerDialogs.items.value) }
        // A null error clears the text.
        form.error.show { error.text = it.orEmpty() }
        val scroll = ScrollView(context)
        form.scrollEvents.show { event ->
            val row = fields.getChildAt((event as RegistrationScrollEvent.ScrollToPosition).position) ?: return@show
            row.requestFocus()
            scroll.scrollTo(0, row.top)
        }
        fields.tag = FIELDS
        return scroll.apply {
            addView(column().apply {
                listOf(types, fields, picker, phonePicker, error).forEach(::addView)
                addView(button(getString(R.string.registration_rules)) { simple.onRulesClick(java.io.File(context.filesDir, "docs")) })
                // The register button calls the form view model directly.
                addView(button(getString(R.string.registration_register), form::onRegisterClick))
            })
        }
    }

    companion object {
        const val FIELDS = "registration_fields"
        /**
         * Key of the listener that the manual phone-code button runs.
         */
        const val MANUAL_KEY = "PICKER_DIALOG_PHONE_CODE_BY_MANUALLY_KEY"
    }
}
