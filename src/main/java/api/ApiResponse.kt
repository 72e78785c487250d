package api

/** A response of one of the app's API calls, handed to the vehicle screens' load callbacks. */
class ApiResponse<T>
