package dialogs

import app.breakdown.dialog.CallAaDialog

/** The screens name the call prompt of the breakdown line under this name too. */
typealias CallAssistanceDialog = CallAaDialog
